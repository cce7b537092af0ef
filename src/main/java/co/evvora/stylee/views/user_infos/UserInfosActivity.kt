/*
 * Shows the user's profile in an editable form and sends edits back through UserInfoViewModel,
 * reacting to each UiState it emits. InitialState sets up scrolling and then asks for data, and
 * Display fills the fields. Error hides the save spinner and shows a toast, while SavedState hides
 * the spinner and closes the screen. The save button shows the spinner, records a tracking event
 * and passes the six field texts to updateDataIfNeeded. The spinner stays visible until Error or
 * SavedState arrives.
 */
package co.evvora.stylee.views.user_infos

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Patterns
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import co.evvora.data.entities.UserEntity
import co.evvora.stylee.R
import co.evvora.stylee.base.BaseActivity
import co.evvora.stylee.extensions.formatDate
import co.evvora.stylee.extensions.getAppString
import co.evvora.stylee.extensions.hide
import co.evvora.stylee.extensions.show
import com.google.android.material.textfield.TextInputEditText
import com.redmadrobot.inputmask.MaskedTextChangedListener

class UserInfosActivity : BaseActivity() {

    /**
     * The field is lazy, so the provider is queried only after the Activity exists, and it returns
     * the same ViewModel across configuration changes.
     */
    private val viewModel : UserInfoViewModel by lazy {
        ViewModelProvider(this, UserInfoViewModelFactory()).get(UserInfoViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_infos)

        // The observer is bound to this Activity's lifecycle, so after recreation the latest state
        // is delivered again, which can rerun setupScrolling or bindUser.
        viewModel.state.observe(this, Observer { state ->
                when (state) {
                    is UserInfoViewModel.UiState.InitialState  -> setupScrolling()
                    is UserInfoViewModel.UiState.Display  -> bindUser(state.user)
                    is UserInfoViewModel.UiState.Error    -> showToast(state.message)
                    is UserInfoViewModel.UiState.SavedState    -> finishAfterSave()
                }
            })

        findViewById<AppCompatButton>(R.id.saveButton)!!.setOnClickListener {
            findViewById<ProgressBar>(R.id.saveLoader)!!.show()
            viewModel.trackUserInfosUpdated()

            // The arguments go in the order first name, last name, email, phone, PayPal,
            // birthdate. All of them are Strings, so the compiler would not catch a swapped order.
            viewModel.updateDataIfNeeded(
                findViewById<TextInputEditText>(R.id.firstNameEdit).text.toString(),
                findViewById<TextInputEditText>(R.id.lastNameEdit).text.toString(),
                findViewById<TextInputEditText>(R.id.emailEdit).text.toString(),
                findViewById<TextInputEditText>(R.id.phoneEdit).text.toString(),
                findViewById<TextInputEditText>(R.id.paypalEdit).text.toString(),
                findViewById<TextInputEditText>(R.id.birthdateEdit).text.toString()
            )
        }
    }

    private fun bindUser(user: UserEntity) {
        findViewById<TextInputEditText>(R.id.lastNameEdit)!!.setText(user.lastName)
        findViewById<TextInputEditText>(R.id.firstNameEdit)!!.setText(user.firstName)
        // One listener acts as both text watcher and focus listener so the mask formats the input.
        // It is attached before setText, so the stored phone is also shown through the mask.
        val phoneListener = MaskedTextChangedListener("(+33) [00] [00] [00] [00] [00]", findViewById<TextInputEditText>(R.id.phoneEdit)!!)
        findViewById<TextInputEditText>(R.id.phoneEdit)!!.addTextChangedListener(phoneListener)
        findViewById<TextInputEditText>(R.id.phoneEdit)!!.onFocusChangeListener = phoneListener
        findViewById<TextInputEditText>(R.id.phoneEdit)!!.setText(user.phone)

        findViewById<TextInputEditText>(R.id.emailEdit)!!.setText(user.mail)
        // The email check runs on every focus change and only sets an error message. It does not
        // stop the save button from submitting.
        findViewById<TextInputEditText>(R.id.emailEdit)!!.setOnFocusChangeListener { _, _ ->
            if (!Patterns.EMAIL_ADDRESS.matcher(findViewById<TextInputEditText>(R.id.emailEdit)!!.text.toString()).matches()) {
                findViewById<TextInputEditText>(R.id.emailEdit)!!.error = getString(R.string.user_infos_error_email)
            }
        }

        findViewById<TextInputEditText>(R.id.paypalEdit)!!.setText(user.paypalId)

        val watcherDate = MaskedTextChangedListener(getAppString(R.string.date_mask), findViewById<TextInputEditText>(R.id.birthdateEdit)!!)
        findViewById<TextInputEditText>(R.id.birthdateEdit)!!.addTextChangedListener(watcherDate)
        findViewById<TextInputEditText>(R.id.birthdateEdit)!!.onFocusChangeListener = watcherDate
        // The birthdate is nullable, and a missing date gives setText(null), which leaves the
        // field empty.
        findViewById<TextInputEditText>(R.id.birthdateEdit)!!.setText(user.birthdate?.formatDate())
    }

    private fun showToast(message: String) {
        findViewById<ProgressBar>(R.id.saveLoader)!!.hide()
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    private fun setupScrolling() {
        // View.setOnScrollChangeListener exists only from API 23, so on older devices the keyboard
        // is not hidden on scroll.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<ScrollView>(R.id.userInfosScrollView)!!.setOnScrollChangeListener { _, _, _, _, _ ->
                val imm: InputMethodManager =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(findViewById<ScrollView>(R.id.userInfosScrollView)!!.windowToken, 0)
            }
        }
        // This is the only place that requests data, so loading depends on the ViewModel first
        // emitting InitialState.
        viewModel.getData()
    }

    private fun finishAfterSave() {
        findViewById<ProgressBar>(R.id.saveLoader)!!.hide()
        finish()
    }
}
