package cn.com.talletia.app.work.ui
