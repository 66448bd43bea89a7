package net.aihelp.config;

/**
 * Stand-in for AIHelp's login settings (AIHelp is not served).
 */
public class LoginConfig {
    private final String userId;
    private final UserConfig userConfig;

    private LoginConfig(Builder builder) {
        this.userId = builder.userId;
        this.userConfig = builder.userConfig;
    }

    @Override
    public String toString() {
        return "userId=" + userId + " " + userConfig;
    }

    public static class Builder {
        private String userId;
        private UserConfig userConfig;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserConfig(UserConfig userConfig) {
            this.userConfig = userConfig;
            return this;
        }

        public LoginConfig build() {
            return new LoginConfig(this);
        }
    }
}
