package com.calrivik.email
