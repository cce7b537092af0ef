// Stand-in for Zendesk Support's HelpCenterActivity (Zendesk's SDK isn't on Maven Central; the help centre's
// articles live on its servers): a plain screen naming the article categories, with a button to the request
// screen when the conversations button is on.
package zendesk.support.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.Arrays;
import zendesk.configurations.Configuration;
import zendesk.support.request.RequestActivity;

public class HelpCenterActivity extends AppCompatActivity {
    private static final String EXTRA_CONFIG = "zendesk.support.guide.config";
    private static final String EXTRA_CONFIGS = "zendesk.support.guide.configs";

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Help Center");
        Builder config = (Builder) getIntent().getSerializableExtra(EXTRA_CONFIG);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView articles = new TextView(this);
        articles.setText("Articles of categories " + config.categoryIds + " " + Arrays.toString(config.labelNames));
        layout.addView(articles);
        if (config.showConversationsMenuButton) {
            Button requests = new Button(this);
            requests.setText("My requests");
            // This button opens the request screen itself, while Zendesk's conversations button
            // opens the list of the user's requests.
            Intent request = new Intent(this, RequestActivity.class);
            for (Object other : (Object[]) getIntent().getSerializableExtra(EXTRA_CONFIGS)) {
                if (other instanceof RequestActivity.Builder) request.putExtra(RequestActivity.EXTRA_CONFIG, (Configuration) other);
            }
            requests.setOnClickListener(v -> startActivity(request));
            layout.addView(requests);
        }
        setContentView(layout);
    }

    public static class Builder implements Configuration {
        private final ArrayList<Long> categoryIds = new ArrayList<>();
        private String[] labelNames = {};
        private boolean showConversationsMenuButton = true;

        public Builder withArticlesForCategoryIds(Long... ids) {
            categoryIds.addAll(Arrays.asList(ids));
            return this;
        }

        public Builder withLabelNames(String... names) {
            labelNames = names;
            return this;
        }

        /** The stand-in shows no contact button, so this changes nothing. */
        public Builder withContactUsButtonVisible(boolean visible) {
            return this;
        }

        public Builder withShowConversationsMenuButton(boolean show) {
            showConversationsMenuButton = show;
            return this;
        }

        public void show(Context context, Configuration... configs) {
            context.startActivity(new Intent(context, HelpCenterActivity.class)
                    .putExtra(EXTRA_CONFIG, this).putExtra(EXTRA_CONFIGS, configs));
        }
    }
}
