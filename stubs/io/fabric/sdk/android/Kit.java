// Stand-in for a Fabric kit: the type Fabric.with takes.
package io.fabric.sdk.android;

public abstract class Kit {
}
