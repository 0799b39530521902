package uni.UNIDF2211E.ui.main

import androidx.lifecycle.ViewModel

/** Shared by the tab fragments of MainActivity. */
class MainViewModel : ViewModel()
