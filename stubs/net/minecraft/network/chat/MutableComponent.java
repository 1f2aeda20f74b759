// Stand-in for Minecraft's MutableComponent: a text or translation key, a colour and appended parts.
// Keys are translated from the mod's lang file on the classpath; a key without one shows as itself.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static final Map<String, String> LANG = new Gson().fromJson(
            new InputStreamReader(MutableComponent.class.getResourceAsStream("/assets/damageoverhaul/lang/en_us.json"),
                    StandardCharsets.UTF_8),
            new TypeToken<Map<String, String>>() {}.getType());

    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting color;

    /** A literal where args is null, else a translation key and its arguments. */
    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting color) {
        this.color = color;
        return this;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(args == null ? text : String.format(LANG.getOrDefault(text, text), args));
        for (Component sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }
}
