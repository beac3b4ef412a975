package com.lanvotor.util;

import com.lanvotor.glideconfig.ImageLoadUtil;

/**
 * Rounded corners with the radius in dp; the same transformation as ImageLoadUtil.RoundTransform.
 */
public class GlideRoundTransform extends ImageLoadUtil.RoundTransform {

    public GlideRoundTransform(int dp) {
        // The radius goes to RoundTransform unchanged, so both classes draw identical corners.
        super(dp);
    }
}
