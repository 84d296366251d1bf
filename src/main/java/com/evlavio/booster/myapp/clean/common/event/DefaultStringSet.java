/*
 * Builds a fresh set of strings by passing a fixed series of encoded literals through
 * StringCipher.decrypt and collecting each result in a HashSet. Each call to createDefaults
 * decodes every entry again and returns a new mutable set, so a caller that edits its set does not
 * affect later calls. Because a HashSet keeps no duplicates, the returned size can be smaller than
 * the number of add lines whenever two literals decode to equal strings. Iteration order of the
 * result follows hashing, not the order of the lines.
 */
package com.evlavio.booster.myapp.clean.common.event;

import com.evlavio.booster.myapp.clean.StringCipher;

import java.util.HashSet;
import java.util.Set;

/**
 * 默认字符串集合：
 * createDefaults 创建一个默认字符串集合
 */
public class DefaultStringSet {
    /**
     * 字符串集合：创建默认的字符串集合
     *
     * @return 解密后的字符串集合
     */
    public static Set<String> createDefaults() {
        // 默认字符串列表
        Set<String> set = new HashSet<>();
        // Each line hands one encoded literal to StringCipher.decrypt and adds whatever it
        // returns. If decrypt returns null for a literal, the HashSet stores it as a single null
        // element. If decrypt throws, the exception leaves createDefaults and no set is returned
        // at all.
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        // To add or drop a default string, insert or delete one add line; the position of the line
        // changes nothing in the result, since the set is unordered.
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        set.add(StringCipher.decrypt(""));
        // The set is returned as the live HashSet, not wrapped as unmodifiable, so the caller owns
        // it and may add or remove entries.
        return set;
    }

}
