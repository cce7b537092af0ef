// Stand-in for Zendesk Support's CustomField (Zendesk's SDK isn't on Maven Central): one field of a support request.
package zendesk.support;

import java.io.Serializable;

public class CustomField implements Serializable {
    private final Long id;
    private final String value;

    public CustomField(Long id, String value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public String toString() {
        return id + ": " + value;
    }
}
