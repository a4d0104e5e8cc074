package accessibility2

/**
 * The role a node is announced with: the class name that AccessibilityActionInvoker sets on it.
 */
enum class AccessibilityRole(val className: String) {
    EDIT_TEXT("android.widget.EditText"),
}
