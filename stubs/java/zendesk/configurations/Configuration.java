// Stand-in for Zendesk's Configuration (Zendesk's SDK isn't on Maven Central): a screen's settings, handed on in intents.
package zendesk.configurations;

import java.io.Serializable;

public interface Configuration extends Serializable {
}
