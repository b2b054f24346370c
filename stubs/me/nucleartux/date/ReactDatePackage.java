/*
 * Stand-in for the react-native-date package: its JS side needs the real bridge, so, like the core
 * package here, it contributes nothing.
 */
package me.nucleartux.date;

import com.facebook.react.shell.MainReactPackage;

public class ReactDatePackage extends MainReactPackage {
}
