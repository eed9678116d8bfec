package io.boltt.coin.app.wallet.shop;

import io.boltt.coin.app.Shoppers;

/**
 * The shop tests' host and helpers under the name other test classes extend; new code uses
 * {@link Shoppers}. The shop jobs' tests are in {@link ShopFlowsTest}.
 */
public abstract class ShopTest extends Shoppers {
}
