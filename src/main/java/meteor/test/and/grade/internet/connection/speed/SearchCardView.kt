/*
 * A card view that inflates the search-bar layout into itself when built and exposes that layout's
 * binding.
 */
package meteor.test.and.grade.internet.connection.speed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView
import app.ui.binding.SearchBarBinding

/** The main screen's search card: holds the search bar. */
class SearchCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CardView(context, attrs) {
    /**
     * With the card as root, View.inflate attaches the layout and returns the card, which bind
     * then wraps.
     */
    val searchBarBinding: SearchBarBinding = SearchBarBinding.bind(View.inflate(context, R.layout.search_bar, this))
}
