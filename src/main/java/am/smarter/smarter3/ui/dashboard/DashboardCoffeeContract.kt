/*
 * Callbacks a coffee dashboard view must provide: home mode, strength display, water-level text,
 * scrolling.
 */
package am.smarter.smarter3.ui.dashboard

class DashboardCoffeeContract
{
	interface View
	{
		fun showHomeMode(show: Boolean)
		fun showStrengthStrong()
		fun showStrengthMedium()
		fun showStrengthWeak()
		fun refreshWaterLevel(newText: String)
		fun scrollToTheFirst()
	}
}
