/*
 * Stand-in for the react-native-fs package: its JS side needs the real bridge, so, like the core
 * package here, it contributes nothing.
 */
package com.rnfs;

import com.facebook.react.shell.MainReactPackage;

public class RNFSPackage extends MainReactPackage {
}
