// Stand-in for Unity's services (the SDK is not served here): only the error an init reports.
package com.unity3d.services;

public class UnityServices {
    public enum UnityServicesError {
        NO_NETWORK
    }
}
