/*
 * Runs the third of five onboarding pages. It reads name, national ID, location, gender and birth
 * date, stores them with UserViewModel.addUser and opens NDAActivity on a cleared task. Only the
 * three text fields are validated; the spinners are read as currently selected. The activity fills
 * its own new OnboardingData rather than the stored record, so any field it does not set keeps
 * that object's default.
 */
package com.welneza.android.onboarding.ui.user

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner

import com.rd.PageIndicatorView
import com.welneza.android.core.models.OnboardingData
import com.welneza.android.onboarding.R

import java.util.Date

class UserDetailsActivity : BaseUserActivity() {

    lateinit var viewModel: UserViewModel
    lateinit var etFirstName: EditText
    lateinit var etLastName: EditText
    lateinit var etNationalID: EditText
    lateinit var sLocation: Spinner
    lateinit var sGender: Spinner
    lateinit var sDay: Spinner
    lateinit var sMonth: Spinner
    lateinit var sYear: Spinner
    lateinit var bSubmit: Button
    /**
     * This object is never loaded from the view model; it starts as a new instance each time the
     * activity is created.
     */
    private var onboardingData = OnboardingData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_details)
        viewModel = getViewModel(UserViewModel::class.java)

        etFirstName = findViewById(R.id.etAboutYou_first_name)!!
        etLastName = findViewById(R.id.etAboutYou_last_name)!!
        etNationalID = findViewById(R.id.etAboutYou_nationalID)!!
        sLocation = findViewById(R.id.sAboutYou_location)!!
        sGender = findViewById(R.id.sAboutYou_gender)!!
        sDay = findViewById(R.id.sAboutYou_day)!!
        sMonth = findViewById(R.id.sAboutYou_month)!!
        sYear = findViewById(R.id.sAboutYou_year)!!
        bSubmit = findViewById(R.id.bCreateAccount_next)!!

        val pageIndicator = findViewById<PageIndicatorView>(R.id.indicator)!!
        pageIndicator.count = 5
        // Index 2 marks this as the third of the five pages.
        pageIndicator.selection = 2

        bSubmit.text = "Next"
        bSubmit.setOnClickListener {
            createAccount()
        }
    }

    private fun detailsAreValid(): Boolean {
        var inputIsValid = true
        val firstName = etFirstName.text.toString()
        val lastName = etLastName.text.toString()
        val nationalID = etNationalID.text.toString()

        if (firstName.isEmpty()) {
            etFirstName.error = "Cannot be left blank"
            inputIsValid = false
        }

        if (lastName.isEmpty()) {
            etLastName.error = "Cannot be left blank"
            inputIsValid = false
        }

        if (nationalID.isEmpty()) {
            etNationalID.error = "Cannot be left blank"
            inputIsValid = false
        }

        return inputIsValid
    }

    private fun createAccount() {
        val firstName = etFirstName.text.toString()
        val lastName = etLastName.text.toString()
        val nationalID = etNationalID.text.toString()
        val location = sLocation.selectedItem.toString()
        val gender = sGender.selectedItem.toString()
        // The email is read from the same object and written back unchanged, so it keeps its
        // initial value.
        val phoneNo = onboardingData.email

        if (!detailsAreValid()) return else {

            onboardingData.userFirstName = firstName
            onboardingData.userLastName = lastName
            onboardingData.nationalID = nationalID
            onboardingData.email = phoneNo
            onboardingData.userLocation = location
            onboardingData.gender = gender

            // The date starts as the current instant, and its date fields are then overwritten
            // from the spinner positions.
            val calendar = Date()
            val date = sDay.selectedItemPosition
            val month = sMonth.selectedItemPosition
            // Date.setYear takes the year minus 1900
            val yearIdx = 100 - sYear.selectedItemPosition + 1

            // The day is set to 1 before the month changes, so a current day such as 31 cannot
            // roll the new month forward. java.util.Date is lenient about out-of-range fields.
            calendar.date = 1
            // Month position p becomes Date month p - 1, which is zero-based; for example,
            // position 3 gives 2, which is March.
            calendar.month = month - 1
            calendar.year = yearIdx
            // The real day is set last, after the month and year are fixed. A day past the month's
            // length rolls into the next month.
            calendar.date = date
            onboardingData.dateOfBirth = calendar

            // The data is stored before navigation starts, and the cleared task stops Back from
            // returning here.
            viewModel.addUser(onboardingData)
            val intent = Intent(baseContext, NDAActivity::class.java)
            intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }
}
