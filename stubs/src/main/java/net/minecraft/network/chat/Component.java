// Stand-in for the game's text component: literal or translated text with parts appended; the
// translations come from each loaded namespace's assets/<namespace>/lang/en_us.json.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;

public final class Component {
    private static final Map<String, String> LANGUAGE = new HashMap<>();
    private final String text;
    private final Object[] args;
    private final boolean translated;
    private final List<Component> siblings = new ArrayList<>();

    private Component(String text, Object[] args, boolean translated) {
        this.text = text;
        this.args = args;
        this.translated = translated;
    }

    public static void loadLanguage(String namespace) throws Exception {
        InputStream in = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json");
        if (in == null) return;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            LANGUAGE.putAll(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
        }
    }

    public static Component literal(String text) {
        return new Component(text, new Object[0], false);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args, true);
    }

    public static Component empty() {
        return literal("");
    }

    public Component copy() {
        Component copy = new Component(text, args, translated);
        copy.siblings.addAll(siblings);
        return copy;
    }

    public Component append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * The formatting argument is ignored in this stub and the component comes back unchanged,
     * unlike the game, where withStyle applies the formatting to the component's style.
     */
    public Component withStyle(ChatFormatting style) {
        return this;
    }

    /** An unknown key stands for itself, as in the game. */
    public String getString() {
        Object[] shown = Arrays.stream(args).map(arg -> arg instanceof Component part ? part.getString() : arg).toArray();
        StringBuilder result = new StringBuilder(translated ? String.format(LANGUAGE.getOrDefault(text, text), shown) : text);
        siblings.forEach(sibling -> result.append(sibling.getString()));
        return result.toString();
    }
}
