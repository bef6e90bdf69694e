/*
 * An empty package-private class with no members, visible only inside this package.
 */
package com.jalsazo.invitation.posterdesigner.utility;

class Placeholder {
}
