/*
 * Captures the generic type ArrayList<KeyWord> so Gson rebuilds saved search history as KeyWord
 * objects.
 */
package app.search.repository;

import com.milavia.sticker.maker.search.model.KeyWord;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class HistoryKeyWordType extends TypeToken<ArrayList<KeyWord>> {
}
