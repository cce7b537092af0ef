// Stand-in for Zendesk Support's ViewArticleActivity (Zendesk's SDK isn't on Maven Central): only its
// configuration is used, handed to the help centre.
package zendesk.support.guide;

import androidx.appcompat.app.AppCompatActivity;
import zendesk.configurations.Configuration;

public class ViewArticleActivity extends AppCompatActivity {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder implements Configuration {
        /** The stand-in shows no contact button, so this changes nothing. */
        public Builder withContactUsButtonVisible(boolean visible) {
            return this;
        }

        public Configuration config() {
            return this;
        }
    }
}
