// Stand-in for authlib's Property (shipped with the Minecraft server): a signed profile property such as a skin texture.
package com.mojang.authlib.properties;

public record Property(String name, String value, String signature)
{
}
