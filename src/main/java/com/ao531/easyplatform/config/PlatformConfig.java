/*
 * Declares the mod's config spec with two sections: terrain extents and particle settings. Every
 * value is defined inside the static initializer, which fills the public handles and then builds
 * SPEC. The handles can only be read once the platform has loaded the config file against SPEC.
 */
package com.ao531.easyplatform.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public class PlatformConfig {
    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec SPEC;
    
    // 地形设置
    public static ModConfigSpec.IntValue HORIZONTAL_CHUNK_RADIUS;
    public static ModConfigSpec.IntValue VERTICAL_DOWN;
    public static ModConfigSpec.IntValue VERTICAL_UP;
    
    // 粒子效果设置
    public static ModConfigSpec.DoubleValue PARTICLE_VERTICAL_OFFSET;
    public static ModConfigSpec.IntValue PARTICLE_DENSITY;
    
    static {
        // 地形设置
        BUILDER.comment("EasyPlatform Configuration").push("Terrain Settings");
        
        // A radius r covers (2r+1)x(2r+1) chunks, so the allowed range 0–5 spans 1x1 up to 11x11
        // chunks.
        HORIZONTAL_CHUNK_RADIUS = BUILDER
            .comment("Horizontal chunk radius (default 1 = 3x3 chunks, 2 = 5x5 chunks)")
            .defineInRange("horizontalChunkRadius", 1, 0, 5);
        
        VERTICAL_DOWN = BUILDER
            .comment("Vertical expansion downward in blocks (default 5)")
            .defineInRange("verticalDown", 5, 0, 100);
        
        VERTICAL_UP = BUILDER
            .comment("Vertical expansion upward in blocks (default 20)")
            .defineInRange("verticalUp", 20, 0, 100);
        
        BUILDER.pop();
        
        // 粒子效果设置
        BUILDER.comment("Particle effect settings").push("Particle Settings");
        
        PARTICLE_VERTICAL_OFFSET = BUILDER
            .comment("Vertical offset for particles (default 1.0)")
            .defineInRange("particleVerticalOffset", 1.0, 0.0, 10.0);
        
        // Spacing is in blocks between particles, so larger values mean fewer particles; the range
        // is 1 to 10.
        PARTICLE_DENSITY = BUILDER
            .comment("Particle spacing in blocks (1 = dense, 2 = recommended, 4 = sparse)")
            .defineInRange("particleDensity", 2, 1, 10);
        
        BUILDER.pop();
        
        // SPEC must be built after every define and pop above; a value defined after this line
        // would not be part of the spec.
        SPEC = BUILDER.build();
    }
}
