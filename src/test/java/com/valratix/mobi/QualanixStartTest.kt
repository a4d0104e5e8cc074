/*
 * Builds the main activity, checks that the bottom navigation starts on the around-me item, and
 * dumps the first screen from the activity's window plus any tutorial dialog windows. texts() and
 * draw() both walk the view tree depth first and skip views that aren't shown. texts() collects
 * the non-blank TextView texts of each window. draw() paints every window onto one image sized to
 * the activity's window, in list order, so the dialogs land on top.
 */
package com.valratix.mobi

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valratix.mobi.presentation.ui.main.QualanixMainActivity
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tutorial.TutorialDialogFragment

/**
 * The app's start (the README's start command): QualanixMainActivity under QualanixApp. It writes
 * the texts that the first screen shows to target/start/screen.txt and a plan of it to screen.png:
 * each shown view's bounds, its plain background colour and its text as laid out (Robolectric's
 * native graphics has no Linux-on-Arm build, so the picture is drawn here).
 */
@RunWith(RobolectricTestRunner::class)
class QualanixStartTest {

    @Test
    fun startShowsBottomNavigationOnAroundMe() {
        val activity = Robolectric.buildActivity(QualanixMainActivity::class.java).setup().get()

        assertTrue(activity.application is QualanixApp)
        val navigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view_qualanix_activity_main)
        assertTrue(navigation.isShown)
        assertEquals(R.id.navigation_around_me, navigation.selectedItemId)

        // A dialog has its own window, so its decor view is listed after the activity's in order
        // to be drawn over it, and a dialog whose window doesn't exist yet is dropped by
        // mapNotNull.
        val windows = listOf(activity.window.decorView) + activity.supportFragmentManager.fragments
            .filterIsInstance<TutorialDialogFragment>().mapNotNull { it.dialog?.window?.decorView }
        // The path is relative to the working directory, and mkdirs creates the folder on the
        // first run.
        val out = File("target/start").apply { mkdirs() }
        // Windows are separated by a newline and a final newline ends the file, so a window
        // without text adds an empty line.
        File(out, "screen.txt").writeText(windows.joinToString("\n") { texts(it).joinToString("\n") } + "\n")
        val root = windows.first()
        // The image takes the activity window's size in pixels and is filled white before anything
        // is drawn.
        val image = BufferedImage(root.width, root.height, BufferedImage.TYPE_INT_RGB)
        val graphics = image.createGraphics().apply { color = Color.WHITE; fillRect(0, 0, root.width, root.height) }
        windows.forEach { draw(it, graphics) }
        ImageIO.write(image, "png", File(out, "screen.png"))
    }

    private fun draw(view: View, graphics: java.awt.Graphics2D) {
        if (!view.isShown) return
        // Screen coordinates place the views of every window on the same image.
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        (view.background as? ColorDrawable)?.let {
            graphics.color = Color(it.color, true)
            graphics.fillRect(at[0], at[1], view.width, view.height)
        }
        graphics.color = Color.LIGHT_GRAY
        graphics.stroke = BasicStroke(1f)
        // width - 1 keeps the outline inside the view; for a 100 px wide view it runs from x to x
        // + 99.
        graphics.drawRect(at[0], at[1], view.width - 1, view.height - 1)
        if (view is TextView && view.text.isNotBlank()) {
            graphics.color = Color(view.currentTextColor, true)
            // textSize is in pixels, so the font gets the same pixel size as the laid-out text.
            graphics.font = Font(Font.SANS_SERIF, Font.PLAIN, view.textSize.toInt())
            // baseline is the offset from the view's top to its first line's baseline, which is
            // where drawString expects its y; one line is drawn, starting at the left padding.
            graphics.drawString(view.text.toString(), at[0] + view.paddingLeft, at[1] + view.baseline)
        }
        // Children are drawn after their parent, so they paint over its background.
        if (view is ViewGroup) (0 until view.childCount).forEach { draw(view.getChildAt(it), graphics) }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        // A TextView is treated as a leaf, and a blank text adds nothing.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
