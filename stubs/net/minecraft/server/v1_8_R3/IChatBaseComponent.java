// Stand-in for the Minecraft server (NMS v1_8_R3): a chat component read from its JSON.
package net.minecraft.server.v1_8_R3;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class IChatBaseComponent {

    private final String text;

    private IChatBaseComponent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public static class ChatSerializer {

        public static IChatBaseComponent a(String json) {
            JsonElement element = JsonParser.parseString(json);
            return new IChatBaseComponent(element.isJsonObject() ? element.getAsJsonObject().get("text").getAsString() : element.getAsString());
        }
    }
}
