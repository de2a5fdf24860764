// Stand-in for the anjlab in-app billing library (com.anjlab.android.iab.v3), a billing service:
// the details of a purchase. The stand-in never completes a purchase, so it makes none.
package com.anjlab.android.iab.v3;

public class TransactionDetails {
}
