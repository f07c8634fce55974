/*
 * Subclasses YodoKitFileProvider with only a no-argument constructor, adding no behavior.
 */
package com.drateno.sdk.share;

import com.drateno.sdk.kit.YodoKitFileProvider;

public class Yodo1FileProvider extends YodoKitFileProvider {
    
    public Yodo1FileProvider() {
    }

}
