package me.altazo.ChunkLoader.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nullable;

public class JavaUtil {

    /**
     * Counts how often the second string occurs in the first.
     */
    public static int charCharCount(String s, String c) {
        return (s.length() - s.replace(c, "").length()) / c.length();
    }

    /**
     * Counts the letters in the string.
     */
    public static int charLetterCount(String s) {
        return (int) s.chars().filter(Character::isLetter).count();
    }

    /**
     * Reads the text behind the URL, in UTF-8 when no charset is given.
     *
     * @return the text, or null when it can't be read
     */
    public static String readFile(URL url, @Nullable Charset charset) {
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), charset == null ? StandardCharsets.UTF_8 : charset);
        } catch (IOException e) {
            return null;
        }
    }
}
