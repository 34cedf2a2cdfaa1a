/*
 * Holds the state of the emoji mix screen, which has two endless emoji wheels. leftIndex and
 * rightIndex are unbounded counters that map onto EmojiResources.emojis by modulo; they start far
 * above zero, which keeps them positive as randomize subtracts from them. The constructor shows
 * the first-visit mask or restores the saved counters, then publishes the initial scroll
 * positions. randomize moves both counters back by a random step and publishes the new scroll
 * targets. updateMix turns the current counters into an ordered emoji pair, saves the counters and
 * preloads the mixed image.
 */
package app.sticker.detail.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.milavia.sticker.maker.FunApplication;

import app.animation.EmojiResources;
import app.sticker.pack.PreferenceHelper;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

public final class EmojiMixViewModel2 extends ViewModel {
    /**
     * These flags are not set in this class; randomize does nothing while either one is true.
     */
    public boolean isLeftScrolling;
    public boolean isRightScrolling;
    /**
     * With n emojis the defaults are n*600000+10 and n*600000+20, which map to emojis 10 and 20
     * because n*600000 is a multiple of n.
     */
    public final int defaultLeftIndex;
    public final int defaultRightIndex;
    public final String maskKey = "emoji_mix_mask";
    public final String leftIndexKey = "emoji_mix_left_index";
    public final String rightIndexKey = "emoji_mix_right_index";
    /**
     * Each mutable LiveData is exposed read-only through the field after it, which refers to the
     * same object.
     */
    public final MutableLiveData<Boolean> mutableShowMask;
    public final LiveData<Boolean> showMask;
    public final MutableLiveData<Integer> mutableLeftScrollPosition;
    public final LiveData<Integer> leftScrollPosition;
    public final MutableLiveData<Integer> mutableRightScrollPosition;
    public final LiveData<Integer> rightScrollPosition;
    public final MutableLiveData<Integer> mutableLeftInitialPosition;
    public final LiveData<Integer> leftInitialPosition;
    public final MutableLiveData<Integer> mutableRightInitialPosition;
    public final LiveData<Integer> rightInitialPosition;
    public int leftIndex;
    public int rightIndex;
    public final MutableLiveData<Pair<String, String>> mutableEmojiPair;
    public final LiveData<Pair<String, String>> emojiPair;

    public final void updateMix() {
        int left = this.leftIndex;
        String[] emojis = EmojiResources.emojis;
        // The counters reduce modulo the emoji count; e.g. with 50 emojis, left 30000017 gives 17
        // and right 30000003 gives 3, which the swap below reorders to (3, 17).
        int first = left % emojis.length;
        int second = this.rightIndex % emojis.length;
        // The mixed image is named with the lower index first
        if (first > second) {
            int temp = second;
            second = first;
            first = temp;
        }
        // The raw counters are saved, not the reduced indices, so the constructor can restore the
        // exact wheel positions.
        PreferenceHelper.putInt(this.leftIndexKey, left);
        PreferenceHelper.putInt(this.rightIndexKey, this.rightIndex);
        String firstEmoji = emojis[first];
        String secondEmoji = emojis[second];
        // The mixed image is fetched at its original size into the cache before it is shown.
        Glide.with(FunApplication.instance).load(EmojiResources.INSTANCE.mixUrl(firstEmoji, secondEmoji))
                .preload(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        // The pair is already ordered, so choosing A on the left and B on the right yields the
        // same value as the reverse.
        this.mutableEmojiPair.setValue(new Pair<>(emojis[first], emojis[second]));
    }

    public EmojiMixViewModel2() {
        String[] emojis = EmojiResources.emojis;
        this.defaultLeftIndex = emojis.length * 600000 + 10;
        this.defaultRightIndex = emojis.length * 600000 + 20;
        this.mutableShowMask = new MutableLiveData<>();
        this.showMask = this.mutableShowMask;
        this.mutableLeftScrollPosition = new MutableLiveData<>();
        this.leftScrollPosition = this.mutableLeftScrollPosition;
        this.mutableRightScrollPosition = new MutableLiveData<>();
        this.rightScrollPosition = this.mutableRightScrollPosition;
        this.mutableLeftInitialPosition = new MutableLiveData<>();
        this.leftInitialPosition = this.mutableLeftInitialPosition;
        this.mutableRightInitialPosition = new MutableLiveData<>();
        this.rightInitialPosition = this.mutableRightInitialPosition;
        this.leftIndex = this.defaultLeftIndex;
        this.rightIndex = this.defaultRightIndex;
        this.mutableEmojiPair = new MutableLiveData<>();
        this.emojiPair = this.mutableEmojiPair;
        Boolean maskShown;
        // The mask is shown only on the first visit; later visits restore the saved indices
        if (PreferenceHelper.getBoolean(this.maskKey, true)) {
            // The flag is cleared at once, so the next ViewModel created restores the saved
            // counters even if no mix was made this time.
            PreferenceHelper.putBoolean(this.maskKey, false);
            maskShown = Boolean.TRUE;
        } else {
            // The defaults apply when nothing was saved, e.g. if updateMix never ran during the
            // first visit.
            this.leftIndex = PreferenceHelper.getInt(this.leftIndexKey, this.defaultLeftIndex);
            this.rightIndex = PreferenceHelper.getInt(this.rightIndexKey, this.defaultRightIndex);
            maskShown = Boolean.FALSE;
        }
        this.mutableShowMask.setValue(maskShown);
        // Each initial position sits one below its counter; e.g. a counter of 30000010 gives
        // position 30000009.
        this.mutableLeftInitialPosition.setValue(this.leftIndex - 1);
        this.mutableRightInitialPosition.setValue(this.rightIndex - 1);
    }

    public final void randomize() {
        if (!this.isLeftScrolling && !this.isRightScrolling) {
            // The first randomize also dismisses the first-visit mask.
            if (Intrinsics.areEqual(this.showMask.getValue(), Boolean.TRUE)) {
                this.mutableShowMask.setValue(Boolean.FALSE);
            }
            int left = this.leftIndex;
            Random random = Random.Default;
            // Kotlin's nextInt(5, 15) excludes 15, so each counter drops by 5 to 14; e.g. left
            // 30000010 minus 7 gives 30000003, with scroll target 30000002.
            int newLeft = left - random.nextInt(5, 15);
            int newRight = this.rightIndex - random.nextInt(5, 15);
            this.mutableLeftScrollPosition.setValue(newLeft - 1);
            this.mutableRightScrollPosition.setValue(newRight - 1);
            // The counters change only after the targets are posted, and the emoji pair is not
            // republished here.
            this.leftIndex = newLeft;
            this.rightIndex = newRight;
        }
    }
}
