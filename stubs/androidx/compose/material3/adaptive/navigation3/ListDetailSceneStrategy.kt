// Stand-in for androidx.compose.material3.adaptive.navigation3.ListDetailSceneStrategy (artifact
// androidx.compose.material3.adaptive:adaptive-navigation3, not served here), with only what this app calls:
// the strategy, its listPane/detailPane metadata and rememberListDetailSceneStrategy. On a window at least
// 600dp wide the newest list entry is shown beside the detail entry above it (or its detail placeholder);
// otherwise it makes no scene and NavDisplay shows the top entry alone.
package androidx.compose.material3.adaptive.navigation3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.scene.Scene
import androidx.navigation3.scene.SceneStrategy
import androidx.navigation3.scene.SceneStrategyScope

class ListDetailSceneStrategy<T : Any>(private val wide: Boolean) : SceneStrategy<T> {
    internal class ListMetadata(val detailPlaceholder: @Composable () -> Unit)

    private class ListDetailScene<T : Any>(
        val list: NavEntry<T>, val detail: NavEntry<T>?, override val previousEntries: List<NavEntry<T>>
    ) : Scene<T> {
        override val key: Any = list.contentKey
        override val entries = listOfNotNull(list, detail)
        override val content: @Composable () -> Unit = {
            Row {
                Box(Modifier.weight(1f)) { list.Content() }
                Box(Modifier.weight(1f)) { detail?.Content() ?: (list.metadata[LIST] as ListMetadata).detailPlaceholder() }
            }
        }
    }

    override fun SceneStrategyScope<T>.calculateScene(entries: List<NavEntry<T>>): Scene<T>? {
        val list = entries.lastOrNull { LIST in it.metadata }
        if (!wide || list == null) return null
        val top = entries.last()
        if (top !== list && DETAIL !in top.metadata) return null
        return ListDetailScene(list, top.takeIf { it !== list }, entries.dropLast(1))
    }

    companion object {
        private const val LIST = "ListDetailSceneStrategy-List"
        private const val DETAIL = "ListDetailSceneStrategy-Detail"
        fun listPane(detailPlaceholder: @Composable () -> Unit = {}): Map<String, Any> = mapOf(LIST to ListMetadata(detailPlaceholder))
        fun detailPane(): Map<String, Any> = mapOf(DETAIL to Unit)
    }
}

@Composable
fun <T : Any> rememberListDetailSceneStrategy(): ListDetailSceneStrategy<T> {
    val wide = LocalConfiguration.current.screenWidthDp >= 600
    return remember(wide) { ListDetailSceneStrategy(wide) }
}
