// Stand-in for Minecraft MutableComponent (no real host code): literal or translatable text with a colour/styles and appended parts.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Literal or translatable chat text with appended parts; without an equals override two components
 * match only by identity, unlike Minecraft's, which compare contents, style and siblings.
 */
public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");

    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting color;
    private final Set<ChatFormatting> styles = EnumSet.noneOf(ChatFormatting.class);

    private MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    static MutableComponent literalText(String text) {
        return new MutableComponent(text, null, null);
    }

    static MutableComponent translation(String key, Object[] args) {
        return new MutableComponent(null, key, args);
    }

    /** Sets the colour (a colour entry) or adds a style (bold, italic ...); RESET clears both. */
    public MutableComponent m_130940_(ChatFormatting format) {
        if (format == ChatFormatting.RESET) {
            color = null;
            styles.clear();
        } else if (format.isColor()) {
            color = format;
        } else {
            styles.add(format);
        }
        return this;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(key == null ? text : resolve());
        for (Component sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    /** The translation of the key (the key itself when no language file has it) with %s / %d / %n$s filled from the args. */
    private String resolve() {
        String pattern = Language.getInstance().getOrDefault(key);
        Matcher m = ARG.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String replacement;
            if (m.group(2).equals("%")) {
                replacement = "%";
            } else {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                replacement = index >= 0 && index < args.length ? argText(args[index]) : m.group();
            }
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(out);
        return out.toString();
    }

    private static String argText(Object arg) {
        return arg instanceof Component c ? c.getString() : String.valueOf(arg);
    }

    /**
     * Gives the plain text here, unlike Minecraft, whose toString gives a debug form of the
     * contents, style and siblings.
     */
    @Override
    public String toString() {
        return getString();
    }
}
