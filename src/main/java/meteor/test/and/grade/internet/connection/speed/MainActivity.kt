package meteor.test.and.grade.internet.connection.speed

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ButtonTextBinding
import app.ui.binding.CardViewBinding
import app.ui.binding.LocationDisabledBinding
import app.ui.binding.MainScreenBinding
import app.ui.binding.PermissionMapBinding
import app.ui.binding.RootLayoutBinding

/** The launcher: shows the main screen through its binding. */
class MainActivity : AppCompatActivity() {

    lateinit var binding: MainScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.main_screen, null) as ConstraintLayout
        binding = MainScreenBinding(
            root,
            CardViewBinding(root.findViewById(R.id.headerCard), root.findViewById(R.id.headerButton), root.findViewById(R.id.headerTextView)),
            RootLayoutBinding(root.findViewById(R.id.contentLayout)),
            LocationDisabledBinding.bind(root.findViewById(R.id.locationDisabledCard)),
            PermissionMapBinding.bind(root.findViewById(R.id.permissionMapCard)),
            root.findViewById(R.id.actionButton),
            root.findViewById(R.id.mainImageView),
            root.findViewById(R.id.secondaryActionButton),
            root.findViewById(R.id.searchCardView),
            ButtonTextBinding(root.findViewById(R.id.testButton), root.findViewById(R.id.testTitleTextView), root.findViewById(R.id.testCard), root.findViewById(R.id.testSubtitleTextView))
        )
        setContentView(binding.root)
    }
}
