/*
 * Boolean predicate that casts its input to x0_2 and tests the runtime type of f.T().l(); kind
 * selects the test.
 */
package app.journey.filter

import dh.b_2
import lj.v_2
import lj.x0_2
import rh.p0_2
import rh.q0_2

class StopFilter(@JvmField val kind:Int) : b_2<v_2,Boolean>
{
  override fun invoke(o:v_2):Boolean
  {
    // Input that is not an x0_2 throws ClassCastException.
    val f = o as x0_2
    return when (kind)
    {
      0 ->
      {
        val place = f.T().l()
        // Kind 0 accepts only a q0_2 whose k_3() is a p0_2.
        place != null && (place is q0_2 && place.k_3() is p0_2)
      }
      else       ->
      {
        val place = f.T().l()
        // Every other kind accepts a p0_2 or a q0_2; null is rejected.
        place != null && (place is p0_2 || place is q0_2)
      }
    }
  }

  companion object
  {
    @JvmField
    val stopPointOfAreaFilter = StopFilter(0)
    @JvmField
    val stopAreaOrPointFilter = StopFilter(1)
  }
}
