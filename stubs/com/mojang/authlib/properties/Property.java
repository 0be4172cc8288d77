// Stand-in for the Minecraft server (Mojang's authlib): one profile property, such as textures.
package com.mojang.authlib.properties;

public class Property {

    private final String value;

    /**
     * The name is dropped, unlike authlib, whose Property keeps it for getName.
     */
    public Property(String name, String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
