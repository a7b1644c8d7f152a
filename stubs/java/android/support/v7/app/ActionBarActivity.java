// Stand-in for android.support.v7.app.ActionBarActivity, which appcompat-v7 28 no longer has:
// lollipin 2.0.0's PinActionBarActivity extends it. It was the old name of AppCompatActivity.
package android.support.v7.app;

public class ActionBarActivity extends AppCompatActivity {
}
