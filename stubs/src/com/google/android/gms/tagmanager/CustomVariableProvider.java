// Stand-in for Google Tag Manager's CustomVariableProvider (play-services-tagmanager, not served):
// the interface the project's value providers implement; Tag Manager calls getValue with the
// macro's parameters.
package com.google.android.gms.tagmanager;

import java.util.Map;

public interface CustomVariableProvider {
    String getValue(Map<String, Object> parameters);
}
