/*
 * Captures the generic type ArrayList<KeyWord> so Gson parses the remote hot keyword list as
 * KeyWord objects.
 */
package app.search.repository;

import com.milavia.sticker.maker.search.model.KeyWord;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class HotKeyWordType extends TypeToken<ArrayList<KeyWord>> {
}
