/*
 * Launches one coroutine on the main thread for each create or resume. onDestroy cancels the
 * shared scope, so no result reaches a destroyed view.
 */
package app.mine

import app.sticker.repository.StickerLocalRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** Loads the stored packs whose identifiers hold one of [types] and hands them to the view. */
class MinePresenterImpl(private val types: List<String>, private val view: MineView) : MinePresenter {
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    private fun load() {
        scope.launch {
            // distinctBy keeps only the first pack of each identifier, in the order the repository
            // returns them.
            val packs = StickerLocalRepository.getLocalStickerPacks(types).distinctBy { it.identifier }
            // The view may have gone away during the load, and then nothing is shown.
            if (!view.isViewActive) return@launch
            if (packs.isEmpty()) view.showMessage("no sticker packs") else view.showStickerPacks(packs)
        }
    }

    override fun onCreate() = load()

    override fun onResume() = load()

    override fun onStop() {}

    override fun onDestroy() {
        scope.cancel()
    }
}
