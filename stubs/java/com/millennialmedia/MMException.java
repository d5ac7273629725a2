// Stand-in for the Millennial Media SDK's exception (ad service, not rebuilt).
package com.millennialmedia;

@SuppressWarnings("serial")
public class MMException extends Exception {
}
