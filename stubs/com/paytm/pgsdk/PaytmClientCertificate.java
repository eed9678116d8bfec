// Stand-in for a Paytm client certificate (the app passes none).
package com.paytm.pgsdk;

public class PaytmClientCertificate {
}
