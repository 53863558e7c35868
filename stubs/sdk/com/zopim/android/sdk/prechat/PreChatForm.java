// Stand-in for the Zopim chat SDK: which fields the pre-chat form asks for.
package com.zopim.android.sdk.prechat;

/**
 * Pre-chat form settings, made with PreChatForm.Builder.
 */
public class PreChatForm {

    /** How a form field is treated. */
    public enum Field {
        REQUIRED
    }

    private final Field name;
    private final Field email;

    PreChatForm(Field name, Field email) {
        this.name = name;
        this.email = email;
    }

    public Field getName() {
        return name;
    }

    public Field getEmail() {
        return email;
    }

    /** Builder of PreChatForm. */
    public static class Builder {

        private Field name;
        private Field email;

        public Builder name(Field field) {
            name = field;
            return this;
        }

        public Builder email(Field field) {
            email = field;
            return this;
        }

        public PreChatForm build() {
            return new PreChatForm(name, email);
        }
    }
}
