// Stand-in for the Appnext SDK's AppnextError: a type only; the stand-in ads never fail.
package com.appnext.core;

public class AppnextError {
}
