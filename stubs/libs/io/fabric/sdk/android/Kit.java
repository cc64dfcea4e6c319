/* Stand-in for Fabric (a crash-report service, not served here): the kit type that Fabric.with takes. */
package io.fabric.sdk.android;

public abstract class Kit {
}
