// Stand-in for Zendesk Support's RequestActivity (Zendesk's SDK isn't on Maven Central; the support service is
// not rebuilt): a plain screen listing the custom fields that a request from here would carry.
package zendesk.support.request;

import android.os.Bundle;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;
import zendesk.configurations.Configuration;
import zendesk.support.CustomField;

public class RequestActivity extends AppCompatActivity {
    public static final String EXTRA_CONFIG = "zendesk.support.request.config";

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Request");
        StringBuilder text = new StringBuilder();
        Builder config = (Builder) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config != null) for (CustomField field : config.customFields) text.append(field).append('\n');
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }

    public static class Builder implements Configuration {
        private final ArrayList<CustomField> customFields = new ArrayList<>();

        public Builder withCustomFields(List<CustomField> fields) {
            customFields.clear();
            customFields.addAll(fields);
            return this;
        }

        public Configuration config() {
            return this;
        }
    }
}
