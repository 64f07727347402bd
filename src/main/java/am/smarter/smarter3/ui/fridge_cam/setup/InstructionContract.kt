/*
 * Nests a View interface with no members inside InstructionContract.
 */
package am.smarter.smarter3.ui.fridge_cam.setup

interface InstructionContract {
    interface View {

    }
}
