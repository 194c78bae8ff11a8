package meteor.test.and.grade.internet.connection.speed

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

/** The main screen's search card. */
class SearchCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CardView(context, attrs)
