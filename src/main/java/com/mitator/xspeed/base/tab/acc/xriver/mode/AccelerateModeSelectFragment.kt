/*
 * Shows a bottom sheet of accelerate modes over a dimmed backdrop, driven by
 * AccelerateModeViewModel. The fragment starts the view model, which mirrors
 * AccelerateModeManager's selected mode into its state, and then hosts the Compose scene. Outside
 * callers open or close the sheet through onShowClick and onHideClick. The scene draws one
 * AccelerateModeItem per offered mode; tapping an item sends SwitchMode, and tapping the backdrop
 * sends Hide.
 */
package com.mitator.xspeed.base.tab.acc.xriver.mode

import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.mitator.xspeed.base.acc.core.accmode.xriver.AccelerateMode
import com.mitator.xspeed.base.tab.acc.R
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.VerticalSpacer
import com.zallalia.android.framework.ui.BaseFragment

class AccelerateModeSelectFragment : BaseFragment() {
    /**
     * Scoped to this fragment and created on first use from it, so it must not be touched before
     * the fragment is attached.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(AccelerateModeViewModel::class.java) }

    override fun getLayoutID() = R.layout.fragment_compose

    override fun initView(view: View) {
        super.initView(view)
        // Begins mirroring the manager's selected mode into uiState. The scene reads only uiState,
        // so without this call the highlight would stay at the default GAME_GLOBAL.
        viewModel.start()
        view.findViewById<ComposeView>(R.id.id_compose).setContent {
            AccelerateModeSelectScene(viewModel)
        }
    }

    fun onShowClick() {
        // Calls from outside may arrive while the fragment is detached, and returning early avoids
        // creating or using the view model then.
        if (!isAdded) return
        viewModel.sendEvent(AccelerateModeEvent.Show)
    }

    fun onHideClick() {
        if (!isAdded) return
        viewModel.sendEvent(AccelerateModeEvent.Hide)
    }
}

/**
 * Draws one 90dp row for mode: the selected-background image when mode equals selectedMode,
 * otherwise a dark rounded box, then the icon, summary, optional running badge and title. A tap
 * anywhere on the row sends SwitchMode(mode). The highlight moves only after the new selection
 * flows back into selectedMode from the view model's state.
 */
@Composable
fun AccelerateModeItem(
    modifier: Modifier = Modifier,
    viewModel: AccelerateModeViewModel,
    mode: AccelerateMode,
    selectedMode: AccelerateMode,
    isRunning: Boolean = false,
) {

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(90.dp)
            .clickable {
                viewModel.sendEvent(AccelerateModeEvent.SwitchMode(mode))
            },
        contentAlignment = Alignment.TopStart
    ) {

        if (mode == selectedMode) {
            Image(
                modifier = Modifier.fillMaxSize(),
                painter = painterResource(R.drawable.bg_acc_mode_selected_background),
                contentDescription = null
            )
        } else {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(14.dp))
                    .background(color = Color(0xFF2B2B3E))
            )
        }

        Row(
            modifier = modifier
                .fillMaxSize()
                .padding(
                    vertical = 0.dp,
                    horizontal = 16.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            Image(
                modifier = Modifier
                    .size(40.dp)
                    .align(Alignment.CenterVertically),
                painter = painterResource(mode.getIconRes()),
                contentDescription = null,
            )

            HorizontalSpacer(14)

            Column(
                Modifier.align(Alignment.CenterVertically),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    Text(
                        text = mode.getSummary(),
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W500
                    )

                    // isRunning comes from AccelerateModeManager.isModeAvailable, so the gold
                    // running label and flash icon mark modes whose conditions currently hold, not
                    // the selected one.
                    if (isRunning){

                        HorizontalSpacer(4)

                        Text(
                            text = "("+stringResource(R.string.acc_game_button_running)+")",
                            color = Color(0xFFFED928),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W400
                        )

                        HorizontalSpacer(2)

                        Image(
                            modifier = Modifier
                                .width(8.dp)
                                .height(11.dp),
                            contentDescription = null,
                            painter = painterResource(R.drawable.ic_flash_gold)
                        )
                    }

                }

                VerticalSpacer(4)

                // The summary is the larger top line, and the title is the dimmer caption beneath
                // it.
                Text(
                    text = mode.getTitle(),
                    color = Color.White.copy(alpha = .7f),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.W400
                )
            }

        }

    }


}


@Composable
@Preview
fun AccelerateModeSelectScene(
    model: AccelerateModeViewModel = AccelerateModeViewModel()
) {

    // collectAsStateWithLifecycle recomposes the scene whenever uiState changes while the
    // lifecycle is at least started.
    val state by model.uiState.collectAsStateWithLifecycle()

    if (state.isShow) {

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = Color(0xCC000000)
                )
                .clickable {
                    model.sendEvent(AccelerateModeEvent.Hide)
                },
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {


            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(
                        color = Color(0xFF1F200E)
                    )
                    .padding(
                        vertical = 0.dp,
                        horizontal = 12.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                VerticalSpacer(12)

                // Items follow the order of AccelerateModeManager.modes, and each one is followed
                // by a 12dp gap. isModeAvailable reads no Compose state, so running badges refresh
                // only when the scene recomposes for another reason, such as a selection or
                // visibility change.
                AccelerateModeManager.modes.forEach { mode ->

                    AccelerateModeItem(
                        viewModel = model,
                        mode = mode,
                        selectedMode = state.selectedMode,
                        isRunning = AccelerateModeManager.isModeAvailable(mode),
                    )

                    VerticalSpacer(12)
                }

            }

            VerticalSpacer(30)
        }

    }

}
