/* Stand-in for the Dangbei pay SDK's order callback (obfuscated d_2): a(url) gets the payment QR's url, b(msg) an error. */
package com.dalsaria.dangbeipaysdknew;

public interface d_2 {
    void a(String qrUrl);

    void b(String errorMessage);
}
