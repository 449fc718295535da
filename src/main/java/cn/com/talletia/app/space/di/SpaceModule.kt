/*
 * Registers the space feature's repositories and ViewModels with Koin as two internal modules that
 * must be loaded together. Every get() is resolved by the type of the constructor parameter at its
 * position, so the ViewModels draw their dependencies from the repository definitions here, and
 * the repositories draw theirs from definitions declared elsewhere in the Koin graph. If a
 * requested type has no definition, Koin fails when that instance is first resolved, not when the
 * modules are loaded.
 */
package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.ContentCommentRepository
import cn.com.talletia.app.space.data.repository.ContentDetailRepository
import cn.com.talletia.app.space.data.repository.ContentForwardZmailRepository
import cn.com.talletia.app.space.data.repository.EditorParentContentRepository
import cn.com.talletia.app.space.data.repository.EditorParentSpaceRepository
import cn.com.talletia.app.space.data.repository.EditorParentSpaceSearchRepository
import cn.com.talletia.app.space.data.repository.EditorRepository
import cn.com.talletia.app.space.data.repository.SpaceCreateRepository
import cn.com.talletia.app.space.data.repository.SpaceDetailLatestRepository
import cn.com.talletia.app.space.data.repository.SpaceDetailRepository
import cn.com.talletia.app.space.data.repository.SpaceDetailTreeRepository
import cn.com.talletia.app.space.data.repository.SpaceFollowSortRepository
import cn.com.talletia.app.space.data.repository.SpaceHomeAtRepository
import cn.com.talletia.app.space.data.repository.SpaceHomeDynamicRepository
import cn.com.talletia.app.space.data.repository.SpaceHomeEditRepository
import cn.com.talletia.app.space.data.repository.SpaceHomeRepository
import cn.com.talletia.app.space.data.repository.SpaceHomeSearchRepository
import cn.com.talletia.app.space.data.repository.SpaceHomeVisitRepository
import cn.com.talletia.app.space.data.repository.SpaceInfoSettingRepository
import cn.com.talletia.app.space.data.repository.SpaceMemberSettingRepository
import cn.com.talletia.app.space.data.repository.SpaceMimeRepository
import cn.com.talletia.app.space.data.repository.SpaceSearchRepository
import cn.com.talletia.app.space.ui.viewmodel.ContentCommentViewModel
import cn.com.talletia.app.space.ui.viewmodel.ContentDetailViewModel
import cn.com.talletia.app.space.ui.viewmodel.ContentForwardZmailViewModel
import cn.com.talletia.app.space.ui.viewmodel.EditorParentContentViewModel
import cn.com.talletia.app.space.ui.viewmodel.EditorParentSpaceSearchViewModel
import cn.com.talletia.app.space.ui.viewmodel.EditorParentSpaceViewModel
import cn.com.talletia.app.space.ui.viewmodel.EditorViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceCreateViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceDetailLatestViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceDetailTreeViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceDetailViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceFollowSortViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceHomeAtViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceHomeDynamicViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceHomeEditViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceHomeSearchViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceHomeViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceHomeVisitViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceInfoSettingViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceMemberSettingViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceMimeViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceSearchViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each definition is a factory, so every resolution builds a new repository. Two ViewModels, or
 * two resolutions in the same ViewModel, never share an instance, so state held in a repository
 * field is never seen by another consumer.
 */
internal val reposModule = module {
    // The three get() calls match the three constructor parameters in order, each one inferring
    // its type from its parameter. Reordering the constructor therefore needs no edit here, but
    // two parameters of the same type would both resolve to the same definition.
    factory { SpaceHomeRepository(get(), get(), get()) }
    factory { SpaceHomeAtRepository(get()) }
    factory { SpaceHomeDynamicRepository(get()) }
    factory { SpaceHomeEditRepository(get()) }
    factory { SpaceHomeVisitRepository(get()) }
    factory { SpaceHomeSearchRepository(get()) }
    factory { SpaceMimeRepository(get()) }
    factory { SpaceFollowSortRepository(get()) }
    factory { SpaceSearchRepository(get()) }
    factory { SpaceCreateRepository(get()) }
    factory { SpaceDetailRepository(get()) }
    factory { SpaceDetailLatestRepository(get()) }
    factory { SpaceDetailTreeRepository(get()) }
    factory { SpaceMemberSettingRepository(get()) }
    factory { SpaceInfoSettingRepository(get()) }
    // Takes two dependencies, unlike most of the single-argument repositories around it.
    factory { ContentDetailRepository(get(), get()) }

    //转发中心
    factory { ContentForwardZmailRepository(get()) }
    factory { ContentCommentRepository(get()) }

    //编辑器
    factory { EditorRepository(get()) }
    factory { EditorParentSpaceRepository(get()) }
    factory { EditorParentSpaceSearchRepository(get()) }
    factory { EditorParentContentRepository(get()) }
}

/**
 * The viewModel DSL creates instances through the Android ViewModelProvider, so an instance lives
 * as long as its owner's ViewModelStore and survives configuration changes. The lambda, along with
 * a fresh factory repository, runs only when no instance for that owner and class exists yet. This
 * module is declared with an explicit Module type while reposModule relies on inference; both have
 * the same type.
 */
internal val viewModelModule: Module = module {
    // The single get() resolves whatever type the constructor declares, which for these ViewModels
    // is expected to come from reposModule.
    viewModel { SpaceHomeViewModel(get()) }
    viewModel { SpaceHomeAtViewModel(get()) }
    viewModel { SpaceHomeDynamicViewModel(get()) }
    viewModel { SpaceHomeEditViewModel(get()) }
    viewModel { SpaceHomeVisitViewModel(get()) }
    viewModel { SpaceHomeSearchViewModel(get()) }
    viewModel { SpaceMimeViewModel(get()) }
    viewModel { SpaceFollowSortViewModel(get()) }
    viewModel { SpaceSearchViewModel(get()) }
    viewModel { SpaceCreateViewModel(get()) }
    viewModel { SpaceDetailViewModel(get()) }
    viewModel { SpaceDetailLatestViewModel(get()) }
    viewModel { SpaceDetailTreeViewModel(get()) }
    viewModel { SpaceMemberSettingViewModel(get()) }
    viewModel { SpaceInfoSettingViewModel(get()) }
    viewModel { ContentDetailViewModel(get()) }

    //转发中心
    viewModel { ContentForwardZmailViewModel(get()) }
    viewModel { ContentCommentViewModel(get()) }

    //编辑器
    viewModel { EditorViewModel(get(), get()) }
    viewModel { EditorParentSpaceViewModel(get()) }
    viewModel { EditorParentSpaceSearchViewModel(get()) }
    viewModel { EditorParentContentViewModel(get()) }
}
