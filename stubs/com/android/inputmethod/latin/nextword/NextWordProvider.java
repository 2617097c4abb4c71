// Stand-in for the missing keyboard engine's next-word store (the engine is not in the tree and no
// registry serves it): per language, which words follow a word, kept in a SQLite database.
package com.android.inputmethod.latin.nextword;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Map;

import prediction.WeightedWord;

public class NextWordProvider {
    private final Helper helper;
    private SQLiteDatabase db;

    public NextWordProvider(Context context, String language) {
        helper = new Helper(context.getApplicationContext() == null ? context : context.getApplicationContext(),
                "next_words_" + language + ".db");
    }

    /** Opens the store (creating it the first time). */
    public void prepare() {
        if (db == null) {
            db = helper.getWritableDatabase();
        }
    }

    /** Stores the entries, each replacing what its word had before. */
    public void saveAll(Map<String, NextWordEntry> entries) {
        prepare();
        db.beginTransaction();
        try {
            for (NextWordEntry entry : entries.values()) {
                db.delete("next_words", "word = ?", new String[]{entry.word});
                for (WeightedWord next : entry.nextWords) {
                    ContentValues values = new ContentValues();
                    values.put("word", entry.word);
                    values.put("next", next.word);
                    values.put("weight", next.weight);
                    db.insert("next_words", null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The words stored after this one, most likely first; null when there are none. */
    public NextWordEntry getNextWords(String word) {
        prepare();
        ArrayList<WeightedWord> nextWords = new ArrayList<>();
        try (Cursor c = db.query("next_words", new String[]{"next", "weight"}, "word = ?",
                new String[]{word}, null, null, "weight DESC, rowid")) {
            while (c.moveToNext()) {
                nextWords.add(new WeightedWord(c.getString(0), c.getInt(1)));
            }
        }
        return nextWords.isEmpty() ? null : new NextWordEntry(word, nextWords);
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE next_words (word TEXT NOT NULL, next TEXT NOT NULL, weight INTEGER NOT NULL)");
            db.execSQL("CREATE INDEX next_words_word ON next_words (word)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
