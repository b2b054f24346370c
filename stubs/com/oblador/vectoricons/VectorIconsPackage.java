/*
 * Stand-in for the react-native-vector-icons package: its JS side needs the real bridge, so, like the core
 * package here, it contributes nothing.
 */
package com.oblador.vectoricons;

import com.facebook.react.shell.MainReactPackage;

public class VectorIconsPackage extends MainReactPackage {
}
