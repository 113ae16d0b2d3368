// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): only the members this project calls.
package com.facebook.ads;

public interface Ad {
}
