// Stand-in for ksoap2-android's AttributeContainer (ksoap2-android is not served): common type of
// SOAP objects and primitives.
package org.ksoap2.serialization;

public class AttributeContainer {
}
